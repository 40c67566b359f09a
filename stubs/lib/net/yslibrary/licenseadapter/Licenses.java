// Stand-in for LicenseAdapter (net.yslibrary.licenseadapter.Licenses): builds license entries and fills in their text (no network).
package net.yslibrary.licenseadapter;

import java.util.List;

public final class Licenses {

    public static final String LICENSE_APACHE_V2 = "Apache License, Version 2.0";

    private Licenses() {
    }

    /** An entry with only a name, a holder and a link, and no license text. */
    public static LicenseEntry noContent(String name, String holder, String link) {
        return new LicenseEntry(name, holder, link, null);
    }

    /** A library hosted on GitHub as "owner/repository", under the license its LICENSE file states. */
    public static LicenseEntry fromGitHub(String repository) {
        return fromGitHub(repository, null);
    }

    public static LicenseEntry fromGitHub(String repository, String licenseName) {
        int slash = repository.indexOf('/');
        String owner = slash < 0 ? repository : repository.substring(0, slash);
        String name = slash < 0 ? repository : repository.substring(slash + 1);
        return new LicenseEntry(name, owner, "https://github.com/" + repository, licenseName);
    }

    /** Fills in each entry's license text: the named license's notice, or where the repository's LICENSE file is. */
    public static void load(List<LicenseEntry> entries) {
        for (LicenseEntry entry : entries) {
            if (entry.licenseText != null) continue;
            if (LICENSE_APACHE_V2.equals(entry.licenseName)) {
                entry.licenseText = "Copyright " + entry.holder + "\n\n"
                        + "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use this file "
                        + "except in compliance with the License. You may obtain a copy of the License at\n\n"
                        + "    http://www.apache.org/licenses/LICENSE-2.0\n\n"
                        + "Unless required by applicable law or agreed to in writing, software distributed under the "
                        + "License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, "
                        + "either express or implied. See the License for the specific language governing permissions "
                        + "and limitations under the License.";
            } else if (entry.link.startsWith("https://github.com/")) {
                entry.licenseText = "See " + entry.link + "/blob/master/LICENSE";
            }
        }
    }
}
