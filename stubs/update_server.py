#!/usr/bin/env python3
"""Stand-in for the game server that ActionHandler asks for an update prompt at launch.

Serves one JSON file on loopback at the manifest's UPDATE_URL, http://localhost:8765/update,
and prints the Cookie header that each request carries.

    python3 stubs/update_server.py [stubs/update.json]
"""
import http.server
import sys

CONFIG = sys.argv[1] if len(sys.argv) > 1 else "stubs/update.json"


class UpdateHandler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/update":
            self.send_error(404)
            return
        print("update asked, cookie:", self.headers.get("Cookie"), flush=True)
        with open(CONFIG, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


http.server.HTTPServer(("localhost", 8765), UpdateHandler).serve_forever()
