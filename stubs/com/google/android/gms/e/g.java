// Stand-in for the Play services task (Task, kept under the short name com.google.android.gms.e.g):
// a finished task holding its result or the exception it failed with. a() tells whether it
// succeeded, b() gives the result, c() the exception.
package com.google.android.gms.e;

public final class g<T> {
    private final T result;
    private final Exception exception;

    public g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean a() {
        return exception == null;
    }

    public T b() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception c() {
        return exception;
    }
}
