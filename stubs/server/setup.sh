#!/usr/bin/env bash
# Replacement server's setup: a certificate for the outside servers' host names, a truststore that
# holds it (made once per build folder), and a hosts file that maps those names to this machine's
# address $2 (127.0.0.1 unless the build names another loopback address).
set -e
dir="$1/replacement"
hosts="api.runtracker.example cdn.contentful.com api.twitter.com upload.twitter.com"
mkdir -p "$dir"
echo "$2 $hosts" > "$dir/hosts"
echo "127.0.0.1 localhost" >> "$dir/hosts"
[ -f "$dir/truststore.p12" ] && exit 0
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=replacement" \
  -ext "san=${san%,}" -keystore "$dir/server.p12" -storetype PKCS12 -storepass replacement -keypass replacement
keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass replacement -file "$dir/server.cer"
keytool -importcert -noprompt -alias server -file "$dir/server.cer" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass replacement
