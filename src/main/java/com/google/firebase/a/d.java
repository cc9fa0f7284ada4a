/*
 * Declares an empty package-private class with no members.
 */
package com.google.firebase.a;

final class d {}
