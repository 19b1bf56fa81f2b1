// Stand-in for the Amazon ads SDK's Ad (not served by any registry): what a listener is told about.
package com.amazon.device.ads;

public interface Ad
{
}
