"""Stand-in for the app maker's config server, which can't be had.

Serves on http://localhost:8765 what the two start screens read: /config.html, a page whose text
holds #JSONTAG# and then the app config (BlogEntity); /panel.json, the panel (JsonEntity); and
/promo.png, the promoted app's image. server_url and url in src/main/res/values/strings.xml are
these addresses, encrypted with the app's CipherURL.

Run: python3 stubs/server/config_server.py
"""
import http.server
import json
import struct
import zlib

ADDRESS = ("127.0.0.1", 8765)
PROMO_URL = "http://localhost:8765/promo.png"

CONFIG = {
    "activeAds": True,
    "inters": "admob,appnext",
    "intersId": "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ,appnext-placement",
    "banners": "admob",
    "bannersId": "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB",
    "appPackageName": "",
    "appImageUrl": PROMO_URL,
}

PANEL = {
    "activeAds": True,
    "crossPackage": "",
    "crossImage": PROMO_URL,
    "textSuscribe": "Go premium: no ads",
}


def solid_png(width, height, rgb):
    """A PNG of one solid colour."""
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    rows = (b"\x00" + bytes(rgb) * width) * height
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


PAGES = {
    "/config.html": ("text/html", ("<html><body><p>App config #JSONTAG#"
                                   + json.dumps(CONFIG) + "</p></body></html>").encode()),
    "/panel.json": ("application/json", json.dumps(PANEL).encode()),
    "/promo.png": ("image/png", solid_png(64, 64, (0xE9, 0x1E, 0x63))),
}


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        page = PAGES.get(self.path.split("?")[0])
        if page is None:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", page[0])
        self.send_header("Content-Length", str(len(page[1])))
        self.end_headers()
        self.wfile.write(page[1])


if __name__ == "__main__":
    print("Config server stand-in on http://localhost:%d" % ADDRESS[1])
    http.server.ThreadingHTTPServer(ADDRESS, Handler).serve_forever()
