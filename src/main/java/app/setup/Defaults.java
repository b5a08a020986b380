/*
 * Builds one Koin Module at class load by letting DefaultsDeclaration fill a fresh module, then
 * exposes it as config.
 */
package app.setup;

import org.koin.core.module.Module;

public abstract class Defaults {
	public static final Module config;

	static {
		DefaultsDeclaration declaration = DefaultsDeclaration.INSTANCE;
		Module module = new Module(false);
		declaration.invoke(module);
		config = module;
	}
}
