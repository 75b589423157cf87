// Stand-in for the MIIT device-id SDK, written from the project's calls only (not the real SDK).
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
