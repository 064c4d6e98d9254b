# Stand-in for the update server http://downloads.example/ (Updater.filesLocation): serves the folder update-server/.
# The Updater reaches it as its HTTP proxy, so the request line carries the absolute URL: keep only its path.
import functools, http.server, os, sys, urllib.parse

class Handler(http.server.SimpleHTTPRequestHandler):
    def translate_path(self, path):
        return super().translate_path(urllib.parse.urlsplit(path).path)

folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), "update-server")
port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
http.server.ThreadingHTTPServer(("127.0.0.1", port), functools.partial(Handler, directory=folder)).serve_forever()
