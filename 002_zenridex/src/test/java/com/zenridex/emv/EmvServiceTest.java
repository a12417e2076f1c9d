package com.zenridex.emv;

/** Jobs 1 to 5 on 002's EmvService, which has no RuPay and no listener check to test. */
public class EmvServiceTest extends ContactlessJobs {
}
