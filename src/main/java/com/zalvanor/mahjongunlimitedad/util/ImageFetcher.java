package com.zalvanor.mahjongunlimitedad.util;

/**
 * The type of MainActivity's unused mImageFetcher field; images are loaded through Fresco.
 */
public class ImageFetcher {
}
