/*
 * Caches rendered painter output as images, with one cache per painter class in a static,
 * synchronized map. paint looks up the image for the component's graphics configuration, size and
 * args, and renders a new or restored one through the subclass's paintToImage. It then draws the
 * image with paintImage, and redraws a volatile image whose contents were lost, for at most three
 * passes per call.
 */
package com.jalsalor.laf.painters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.HashMap;
import java.util.Map;

public abstract class CachedImagePainter {
	
	private static final Map theCacheMap = new HashMap();
	
	/**
	 * A new cache starts with room for one image; the constructor then sets its real limit.
	 */
	private static ImageCache getCache(final Object key) {
		synchronized (theCacheMap) {
			ImageCache cache = (ImageCache)theCacheMap.get(key);
				
			if (cache == null) {
				cache = new ImageCache(1);
				theCacheMap.put(key, cache);
			}
			
			return cache;
		}
	}
	
	/**
	 * All instances of a class share one cache, so the count given by the last constructed
	 * instance is the one in force.
	 */
	public CachedImagePainter(final int maxImageCount) {
		getCache(getClass()).setMaxCount(maxImageCount);
	}
	
	public void paint(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height, final Object[] args) {
		// An empty or negative area paints nothing and leaves the cache untouched.
		if (width <= 0 || height <= 0) {
			return;
		}
		
		final Object key = getClass();
		
		final GraphicsConfiguration gc = component.getGraphicsConfiguration();
		final ImageCache cache = getCache(key);
		Image image = cache.getImage(gc, width, height, args);
		
		int attempts = 0;
		
		do {
			{
				boolean shouldPaint = false;
				
				if (image instanceof VolatileImage) {
					final VolatileImage volatileImage = (VolatileImage)image;
					
					final int valCode = volatileImage.validate(gc);
					
					// IMAGE_OK needs no action, so the cached pixels are drawn as they are.
					switch (valCode) {
					case VolatileImage.IMAGE_RESTORED:
						// re-paint the painter in this image and update the cache, then proceed as IMAGE_OK
						shouldPaint = true;
						break;
					case VolatileImage.IMAGE_INCOMPATIBLE:
						// we need a new image to draw on
						volatileImage.flush();
						image = null;
						break;
					}
				}
				
				if (image == null) {
					image = createImage(component, width, height, gc);
					cache.setImage(gc, width, height, args, image);
					shouldPaint = true;
				}
				
				if (shouldPaint) {
					final Graphics offscreenGraphics = image.getGraphics();
					paintToImage(component, offscreenGraphics, width, height, args);
					offscreenGraphics.dispose();
				}
				
				paintImage(component, graphics, x, y, width, height, image, args);
			}
		} while (image instanceof VolatileImage && ((VolatileImage)image).contentsLost() && ++attempts < 3);
	}
		
	protected abstract void paintToImage(final Component component, final Graphics graphics, final int width, final int height, final Object[] args);
		
	protected void paintImage(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height, final Image image, final Object[] args) {
		graphics.drawImage(image, x, y, null);
	}
	
	protected Image createImage(final Component component, final int width, final int height, final GraphicsConfiguration graphicsconfiguration) {
		// Without a graphics configuration, this falls back to an opaque RGB buffer that has no
		// alpha.
		if (graphicsconfiguration == null) {
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		} else {
			return graphicsconfiguration.createCompatibleVolatileImage(width, height);
		}
	}
}
