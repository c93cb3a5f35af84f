#!/usr/bin/env python3
"""Stand-in for the vendor's update server (www.vendor.example), which can't be had.

A small HTTP server on 127.0.0.1 that answers the program's requests from files in a folder:
  /nortania/autoupdate?...          -> <folder>/nortania/autoupdate      (the XML update answer)
  /updates/nortania/latest-3.3      -> <folder>/updates/nortania/latest-3.3 (the signed control file)
  /nortania/changelog.txt           -> <folder>/nortania/changelog.txt
and any other path the same way (<folder>/<path>, the query ignored). A missing file gives 404.

The program reaches it as its HTTP proxy: in the program's proxy settings choose the proxy
127.0.0.1 and the port given here; the server answers absolute-URI proxy requests
("GET http://www.vendor.example/nortania/autoupdate?... HTTP/1.1") as well as plain ones.
With --auth USER:PASSWORD it answers 407 unless the request carries those proxy credentials.
Every request is logged to stderr.

Usage: python3 update_server.py FOLDER [--port 8631] [--auth USER:PASSWORD]
"""
import argparse
import base64
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, unquote


def make_handler(folder, auth):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            if auth is not None:
                expected = "Basic " + base64.b64encode(auth.encode("utf-8")).decode("ascii")
                if self.headers.get("Proxy-Authorization") != expected:
                    self.send_response(407)
                    self.send_header("Proxy-Authenticate", 'Basic realm="stand-in"')
                    self.send_header("Content-Length", "0")
                    self.end_headers()
                    return
            path = unquote(urlsplit(self.path).path).lstrip("/")
            file = os.path.realpath(os.path.join(folder, path))
            if not file.startswith(folder + os.sep) or not os.path.isfile(file):
                self.send_error(404)
                return
            with open(file, "rb") as f:
                body = f.read()
            self.send_response(200)
            self.send_header("Content-Type", "text/xml" if path.endswith("autoupdate") else "text/plain")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    return Handler


def main():
    parser = argparse.ArgumentParser(description="Stand-in update server")
    parser.add_argument("folder")
    parser.add_argument("--port", type=int, default=8631)
    parser.add_argument("--auth", default=None, help="USER:PASSWORD the proxy requires")
    args = parser.parse_args()
    folder = os.path.realpath(args.folder)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(folder, args.auth))
    print("update stand-in serving %s on 127.0.0.1:%d" % (folder, server.server_address[1]), file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
