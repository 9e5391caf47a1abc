package com.draviria.remote.util;

import java.io.IOException;

/**
 * An IOException subtype marking a failed image download.
 */
public class ImageDownloadException extends IOException {

}
