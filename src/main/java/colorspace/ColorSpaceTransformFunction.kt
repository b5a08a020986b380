package colorspace

import mathutils.ColorMath

class ColorSpaceTransformFunction(
    val owner: ColorSpaceRgb,
    val selector: Int
) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        // Selector 0 adapts the white point and then applies the output transform. Any other
        // selector applies the input transform and then adapts.
        return when (selector) {
            0 -> {
                val value = (param as Number).toDouble()
                owner.outputTransform.transform(ColorMath.adaptWhitePoint(value, owner.xParam, owner.yParam))
            }
            else -> {
                val value = (param as Number).toDouble()
                ColorMath.adaptWhitePoint(owner.inputTransform.transform(value), owner.xParam, owner.yParam)
            }
        }
    }
}
