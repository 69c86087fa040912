/*
 * Java handle for a native list of strings, used as the output argument of RawIO.getDataChunk.
 * Each method passes the native pointer on; size and capacity come back as long, while get and set
 * take an int index. Objects made with either constructor that takes no pointer own and free their
 * native list. Ones built from a raw pointer own it only when the flag says so.
 */
package com.draravel.internal.btjni;

public class StringVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(String data) {
    btjniJNI.StringVector_add(swigCPtr, this, data);
  }

  public long capacity() {
    return btjniJNI.StringVector_capacity(swigCPtr, this);
  }

  public void clear() {
    btjniJNI.StringVector_clear(swigCPtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * A second call, or the finalizer after an explicit delete, finds the pointer zeroed and frees
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        btjniJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String get(int index) {
    return btjniJNI.StringVector_get(swigCPtr, this, index);
  }

  public boolean isEmpty() {
    return btjniJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    btjniJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public void set(int index, String val) {
    btjniJNI.StringVector_set(swigCPtr, this, index, val);
  }

  public long size() {
    return btjniJNI.StringVector_size(swigCPtr, this);
  }

  public StringVector() {
    this(btjniJNI.new_StringVector__SWIG_0(), true);
  }

  /**
   * The argument is passed to the native constructor as it is.
   */
  public StringVector(long capacity) {
    this(btjniJNI.new_StringVector__SWIG_1(capacity), true);
  }

}
