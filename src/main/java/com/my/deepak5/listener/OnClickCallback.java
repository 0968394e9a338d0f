/*
 * Generic four-argument click callback in which the caller chooses each argument's type.
 */
package com.my.deepak5.listener;

public interface OnClickCallback <T,P,A,V>{
    public void onClickCallBack(T type,P path,A category,V uniquId);
}
