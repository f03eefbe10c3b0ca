/*
 * At class initialisation, builds one shared Transformer, then one e0_2 instance from a
 * ConfigValue of 9 and that transformer.
 */
package app.render;

import config.ConfigValue;

import io.flutter.embedding.android.e0_2;

import transforms.Transformer;

public abstract class RenderPipelines {
	public static final Transformer transformer;
	public static final e0_2 renderer;

	static {
		ConfigValue value = new ConfigValue(9);
		transformer = new Transformer(3);
		renderer = new e0_2(value, transformer, 3);
	}
}
