package com.zenridex.pinpad;

/** The PIN pad on this part's PinpadService, through the libpinpad3.2 driver's stand-in. */
public class PinpadServiceTest extends NativePinpadCases {
}
