/*
 * Collects the elements of one serial name in parallel lists, which GeneratedSerialDescriptor then
 * copies into arrays.
 */
package app.schema

import kotlinx.serialization.descriptors.SerialDescriptor

class SerialDescriptorBuilder(val serialName: String) {

    val elementNames = ArrayList<String>()
    val elementNameSet = HashSet<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val elementOptionals = ArrayList<Boolean>()
    fun addElement(elementName: String, descriptor: SerialDescriptor) {
        val annotations = emptyList<Annotation>()
        // A duplicate name throws before any list changes, so the four lists stay aligned by
        // index; each added element has no annotations and is not optional.
        if (!elementNameSet.add(elementName))
            throw IllegalArgumentException("Element with name '$elementName' is already registered in $serialName")

        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptionals.add(false)
    }
}
