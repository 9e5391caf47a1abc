/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.draviria.remote.ui.fragments;

class Placeholder {
}
