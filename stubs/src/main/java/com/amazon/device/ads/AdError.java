// Stand-in for the Amazon ads SDK's AdError (not served by any registry); it carries no detail.
package com.amazon.device.ads;

public class AdError
{
}
