-- Local XMPP host for BoombIt's Jabber game (plain login, no TLS). Start it with start.sh.
run_as_root = true
data_path = "/tmp/boombit-prosody/data"
certificates = "/tmp/boombit-prosody"
pidfile = "/tmp/boombit-prosody/prosody.pid"
log = { info = "/tmp/boombit-prosody/prosody.log"; error = "/tmp/boombit-prosody/prosody.err" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "disco"; "posix" }
modules_disabled = { "s2s"; "tls"; "offline" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "localhost"
