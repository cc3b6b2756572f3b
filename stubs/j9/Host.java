// Stand-in for a Firebase component that hands its saved state to its BundleHandler.
package j9;

public class Host {
    public l9.BundleHandler bundleHandler;

    public Host(l9.BundleHandler bundleHandler) {
        this.bundleHandler = bundleHandler;
    }
}
