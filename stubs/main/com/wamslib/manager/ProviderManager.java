// Stand-in for the ad mediation library's ad providers (the library is not served here): it holds none.
package com.wamslib.manager;

public class ProviderManager {
}
