/*
 * Declares no fields or methods.
 */
package com.draviria.remote.ui;

class EmptyFaqHolder {
}
