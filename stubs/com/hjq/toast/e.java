package com.hjq.toast;

/**
 * Stand-in for the Toaster library's toast style interface (not served by any registry here): the
 * values com.hjq.toast.style.* supply.
 */
public interface e {
    int a();

    int b();

    int c();

    int d();

    int e();

    int f();

    float g();

    int h();

    int i();

    int j();

    int k();

    int l();

    int m();
}
