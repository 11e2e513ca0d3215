package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

/**
 * Stand-in for the libGDX engine: reads the engine's text pack format (a blank line, the page image
 * beside the pack file and its settings, then each region's name and its indented values).
 */
public class TextureAtlas {
	final ArrayList<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	public TextureAtlas(FileHandle packFile) {
		Texture page = null;
		AtlasRegion region = null;
		boolean newPage = true;
		for (String line : packFile.readString().split("\r?\n")) {
			String entry = line.trim();
			int colon = entry.indexOf(':');
			if (entry.length() == 0) {
				newPage = true;
			} else if (newPage) {
				page = new Texture(packFile.sibling(entry));
				region = null;
				newPage = false;
			} else if (colon < 0) {
				region = new AtlasRegion(page, entry);
				regions.add(region);
			} else if (region != null) {
				region.set(entry.substring(0, colon).trim(), entry.substring(colon + 1).split(","));
			}
		}
	}

	/** The first region of that name, or null. */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : regions)
			if (region.name.equals(name))
				return region;
		return null;
	}

	public static class AtlasRegion {
		public final Texture texture;
		public final String name;
		public int index = -1;
		public boolean rotate;
		public int x, y;
		public int packedWidth, packedHeight;
		public int originalWidth, originalHeight;
		public float offsetX, offsetY;
		public boolean flipX, flipY;

		AtlasRegion(Texture texture, String name) {
			this.texture = texture;
			this.name = name;
		}

		void set(String key, String[] values) {
			int first = values[0].trim().equals("true") ? 1 : values[0].trim().equals("false") ? 0 : Integer.parseInt(values[0].trim());
			int second = values.length > 1 ? Integer.parseInt(values[1].trim()) : 0;
			if (key.equals("rotate")) rotate = first == 1;
			else if (key.equals("xy")) { x = first; y = second; }
			else if (key.equals("size")) { packedWidth = first; packedHeight = second; }
			else if (key.equals("orig")) { originalWidth = first; originalHeight = second; }
			else if (key.equals("offset")) { offsetX = first; offsetY = second; }
			else if (key.equals("index")) index = first;
		}

		/** Toggles the region's flip on each axis asked for. */
		public void flip(boolean x, boolean y) {
			if (x) flipX = !flipX;
			if (y) flipY = !flipY;
		}
	}
}
