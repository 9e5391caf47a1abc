/*
 * An empty package-private class without fields or methods.
 */
package com.draviria.remote.util;

class EmptyHolder{

}
