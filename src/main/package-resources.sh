#!/bin/sh
# Packages the manifest and res/ into target/app.apk with aapt, linked against the android-all jar ($1).
# The ids are pinned by a public.xml derived from R.java, so R.java stays the one place they are written.
set -e
mkdir -p target/public/values
awk 'BEGIN { print "<resources>" }
  /final class/ { type = $5 }
  / int / { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }
  END { print "</resources>" }' src/main/java/zalnorix/mycbs/app/R.java > target/public/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/public --auto-add-overlay -I "$1" -F target/app.apk
