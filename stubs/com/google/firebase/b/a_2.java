// Stand-in for the Firebase component provider (Provider, kept under the short name
// com.google.firebase.b.a_2): a() gives the component.
package com.google.firebase.b;

public interface a_2 {
    Object a();
}
