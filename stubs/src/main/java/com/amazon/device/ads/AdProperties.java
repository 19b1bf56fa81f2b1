// Stand-in for the Amazon ads SDK's AdProperties (not served by any registry); it carries no detail.
package com.amazon.device.ads;

public class AdProperties
{
}
