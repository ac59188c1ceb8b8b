/*
 * Stand-in for Google Play services (see README): not Google's code.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
