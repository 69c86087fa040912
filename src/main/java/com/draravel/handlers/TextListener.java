/*
 * A callback that receives a single piece of text through onText.
 */
package com.draravel.handlers;

public interface TextListener {
  public abstract void onText(String text);
}
