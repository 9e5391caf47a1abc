/*
 * Declares an empty package-private class with no members.
 */
package com.draviria.remote.service.connection;

class ConnectionHelper {
}
