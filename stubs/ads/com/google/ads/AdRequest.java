// Stand-in for the ad SDK's AdRequest: ad services are not rebuilt, so a request carries nothing.
package com.google.ads;

public class AdRequest {
}
