package com.zenridex.pinpad;

/** Job 7 on this part's PinpadService, through the libpinpad3.2 driver's stand-in. */
public class PinpadServiceTest extends NativePinpadJobs {
}
