package com.draviria.remote.util;

import java.io.IOException;

/**
 * An IOException subtype marking a failed channel import.
 */
public class ImportException extends IOException {

}
