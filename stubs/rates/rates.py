"""Stand-in for the currency rate service that MainActivity.getRate asks, which cannot be reached
here. An HTTPS proxy on this machine: it answers CONNECT itself, terminates TLS with the
certificate that with-rates.sh made, and answers the converter's query (from, to, a) in the form
getRate parses, with the cross rate computed from its own table; "icc" is false for a code that
the table lacks. Usage: python3 rates.py PORT CERT KEY"""
import json
import socket
import ssl
import sys
import threading
from urllib.parse import parse_qs, urlparse

# units of each currency that one US dollar buys
PER_USD = {
    "USD": 1.0, "EUR": 0.92, "GBP": 0.79, "JPY": 150.0, "AUD": 1.52, "CAD": 1.36, "CHF": 0.88,
    "CNY": 7.2, "HKD": 7.8, "INR": 83.0, "KRW": 1330.0, "NZD": 1.64, "SGD": 1.34, "SEK": 10.4,
    "NOK": 10.6, "DKK": 6.9, "MXN": 17.1, "BRL": 4.95, "ZAR": 18.7, "THB": 35.9, "PLN": 4.0,
}


def answer(path):
    query = parse_qs(urlparse(path).query)
    base, target = query.get("from", [""])[0], query.get("to", [""])[0]
    amount = float(query.get("a", ["1"])[0])
    if base not in PER_USD or target not in PER_USD:
        return {"lhs": "", "rhs": "", "icc": False}
    rate = ("%.6f" % (amount * PER_USD[target] / PER_USD[base])).rstrip("0").rstrip(".")
    return {"lhs": "%g %s" % (amount, base), "rhs": "%s %s" % (rate, target), "icc": True}


def skip_headers(stream):
    while stream.readline() not in (b"\r\n", b"\n", b""):
        pass


def serve(client, context):
    with client:
        stream = client.makefile("rb")
        connect = stream.readline()
        skip_headers(stream)
        if not connect.startswith(b"CONNECT "):
            client.sendall(b"HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n")
            return
        client.sendall(b"HTTP/1.1 200 Connection established\r\n\r\n")
        with context.wrap_socket(client, server_side=True) as tls:
            request = tls.makefile("rb")
            target = request.readline().split()[1].decode()
            skip_headers(request)
            body = json.dumps(answer(target)).encode()
            tls.sendall(b"HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: %d\r\n"
                        b"Connection: close\r\n\r\n%s" % (len(body), body))


def main():
    port, cert, key = int(sys.argv[1]), sys.argv[2], sys.argv[3]
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server = socket.create_server(("127.0.0.1", port))
    while True:
        client, _ = server.accept()
        threading.Thread(target=serve, args=(client, context), daemon=True).start()


if __name__ == "__main__":
    main()
