package com.xz.ad;

/**
 * Stand-in for the SMS billing service's callback interface; nothing of it is called.
 */
public interface SmsNumber {
}
