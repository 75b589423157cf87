// Stand-in for the MIIT device-id SDK, written from the project's calls only (not the real SDK).
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
