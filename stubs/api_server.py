#!/usr/bin/env python3
"""Stand-in for the app's API server: answers api.php from a JSON data file of tracks.

Usage: python3 stubs/api_server.py [port] [data.json]   (8080 and data.json beside this file)
  GET /api.php?cat_id=N  {"Online Mp3": [the tracks whose cat_id is N]}
  GET /api.php           {"Online Mp3": [{"cid": ..., "category_name": ...}, one per category]}
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/api.php":
            return self.send_error(404)
        with open(DATA, encoding="utf-8") as f:
            tracks = json.load(f)
        cat_id = parse_qs(url.query).get("cat_id")
        if cat_id:
            items = [t for t in tracks if str(t["cat_id"]) == cat_id[0]]
        else:
            names = {}
            for t in tracks:
                names.setdefault(t["cat_id"], t["category_name"])
            items = [{"cid": c, "category_name": n} for c, n in names.items()]
        body = json.dumps({"Online Mp3": items}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
