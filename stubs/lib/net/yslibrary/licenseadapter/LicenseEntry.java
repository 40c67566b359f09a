// Stand-in for LicenseAdapter (net.yslibrary.licenseadapter.LicenseEntry): one library's name, holder, link and license.
package net.yslibrary.licenseadapter;

public class LicenseEntry {

    final String name;
    final String holder;
    final String link;
    final String licenseName;
    String licenseText;
    boolean expanded;

    LicenseEntry(String name, String holder, String link, String licenseName) {
        this.name = name;
        this.holder = holder;
        this.link = link;
        this.licenseName = licenseName;
    }
}
