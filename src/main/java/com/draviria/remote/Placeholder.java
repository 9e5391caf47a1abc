/*
 * Empty package-private class with no members.
 */
package com.draviria.remote;

class Placeholder {
}
