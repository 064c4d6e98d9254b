# Stand-in for the update servers http://downloads.example/ (Updater.filesLocation) and http://updates.example/ (the game's
# updater.jar download): serves the folder update-server/, and updater.jar from the built 002_part/target/updater.jar.
# Both programs reach it as their HTTP proxy, so the request line carries the absolute URL: keep only its path.
# Each request is logged on stderr.
import functools, http.server, os, sys, urllib.parse

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))

class Handler(http.server.SimpleHTTPRequestHandler):
    def translate_path(self, path):
        path = urllib.parse.urlsplit(path).path
        if path == "/updater.jar":
            return os.path.join(top, "002_part", "target", "updater.jar")
        return super().translate_path(path)

folder = os.path.join(top, "stubs", "update-server")
port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
http.server.ThreadingHTTPServer(("127.0.0.1", port), functools.partial(Handler, directory=folder)).serve_forever()
