/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.jalsalor.laf;

class NetProgressBarUIClosure {
}
