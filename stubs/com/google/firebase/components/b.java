// Stand-in for the Firebase component container (ComponentContainer, kept under the short name
// com.google.firebase.components.b): b(cls) gives the provider of a component class, or null.
package com.google.firebase.components;

import com.google.firebase.b.a_2;

public interface b {
    a_2 b(Class<?> cls);
}
