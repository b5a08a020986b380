package app.setup;

public abstract class Defaults {
	public static final W6.a_2 config;

	static {
		DefaultsDeclaration declaration = DefaultsDeclaration.INSTANCE;
		W6.a_2 module = new W6.a_2();
		// The module is fully filled by the declaration before config is assigned, so config never
		// refers to a half-built module.
		declaration.invoke(module);
		config = module;
	}
}
