/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.draviria.remote.ui;

class PlaceholderHolder {
}
