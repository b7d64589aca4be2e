package com.google.ads;

/**
 * Stand-in for the ad SDK's request; the ad service is not rebuilt here.
 */
public class AdRequest {
}
