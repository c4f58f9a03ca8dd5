#!/usr/bin/env python3
"""Writes the stand-in's media files (no encoder needed): files/DEMO/media/lecture.mp4, a 30 s
16x16 H.264 Baseline video at 1 frame/s (one gray I_PCM key frame, then skipped P frames), and
files/DEMO/media/notes.pdf, a two-page PDF."""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files", "DEMO", "media")
FRAMES = 30


class Bits:
    def __init__(self):
        self.bits = []

    def u(self, n, v):
        self.bits += [(v >> i) & 1 for i in range(n - 1, -1, -1)]
        return self

    def ue(self, v):
        n = (v + 1).bit_length()
        return self.u(n - 1, 0).u(n, v + 1)

    def align(self):
        while len(self.bits) % 8:
            self.bits.append(0)
        return self

    def trailing(self):
        return self.u(1, 1).align()

    def bytes(self):
        return bytes(int("".join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))


def nal(header, rbsp):
    out, zeros = bytearray([header]), 0
    for b in rbsp:  # emulation prevention
        if zeros >= 2 and b <= 3:
            out.append(3)
            zeros = 0
        out.append(b)
        zeros = zeros + 1 if b == 0 else 0
    return bytes(out)


# SPS: Baseline, level 1.0, id 0, max frame_num 32, POC type 2, 1 ref frame, 1x1 macroblocks
sps = nal(0x67, bytes([66, 0xC0, 10]) + Bits().ue(0).ue(1).ue(2).ue(1).u(1, 0).ue(0).ue(0).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing().bytes())
# PPS: CAVLC, one slice group, QP 26, no deblocking control
pps = nal(0x68, Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).ue(0).ue(0).ue(0).u(1, 0).u(1, 0).u(1, 0).trailing().bytes())
# IDR I slice: one I_PCM macroblock (mb_type 25), gray
idr = Bits().ue(0).ue(7).ue(0).u(5, 0).ue(0).u(1, 0).u(1, 0).ue(0).ue(25).align().bytes()
idr = nal(0x65, idr + bytes([0x80] * 256 + [0x80] * 128) + Bits().trailing().bytes())


def p_frame(num):  # P slice, the macroblock skipped
    return nal(0x41, Bits().ue(0).ue(5).ue(0).u(5, num).u(1, 0).u(1, 0).u(1, 0).ue(0).ue(1).trailing().bytes())


samples = [idr] + [p_frame(i) for i in range(1, FRAMES)]
samples = [struct.pack(">I", len(s)) + s for s in samples]


def box(kind, *parts):
    body = b"".join(parts)
    return struct.pack(">I", 8 + len(body)) + kind + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack(">I", (version << 24) | flags), *parts)


MATRIX = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
DURATION = FRAMES * 1000


def moov(chunk_offset):
    avcc = box(b"avcC", bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack(">H", len(sps)), sps, b"\x01", struct.pack(">H", len(pps)), pps)
    avc1 = box(b"avc1", b"\0" * 6, struct.pack(">H", 1), b"\0" * 16, struct.pack(">HHIIIH", 16, 16, 0x480000, 0x480000, 0, 1),
               b"\0" * 32, struct.pack(">Hh", 0x18, -1), avcc)
    stbl = box(b"stbl", full(b"stsd", 0, 0, struct.pack(">I", 1), avc1),
               full(b"stts", 0, 0, struct.pack(">III", 1, FRAMES, 1000)),
               full(b"stss", 0, 0, struct.pack(">II", 1, 1)),
               full(b"stsc", 0, 0, struct.pack(">IIII", 1, 1, FRAMES, 1)),
               full(b"stsz", 0, 0, struct.pack(">II", 0, FRAMES), b"".join(struct.pack(">I", len(s)) for s in samples)),
               full(b"stco", 0, 0, struct.pack(">II", 1, chunk_offset)))
    minf = box(b"minf", full(b"vmhd", 0, 1, b"\0" * 8), box(b"dinf", full(b"dref", 0, 0, struct.pack(">I", 1), full(b"url ", 0, 1))), stbl)
    mdia = box(b"mdia", full(b"mdhd", 0, 0, struct.pack(">IIIIHH", 0, 0, 1000, DURATION, 0x55C4, 0)),
               full(b"hdlr", 0, 0, b"\0" * 4, b"vide", b"\0" * 12, b"VideoHandler\0"), minf)
    tkhd = full(b"tkhd", 0, 3, struct.pack(">IIIII", 0, 0, 1, 0, DURATION), b"\0" * 8, struct.pack(">hhhH", 0, 0, 0, 0), MATRIX,
                struct.pack(">II", 16 << 16, 16 << 16))
    mvhd = full(b"mvhd", 0, 0, struct.pack(">IIIIIH", 0, 0, 1000, DURATION, 0x10000, 0x100), b"\0" * 10, MATRIX, b"\0" * 24, struct.pack(">I", 2))
    return box(b"moov", mvhd, box(b"trak", tkhd, mdia))


ftyp = box(b"ftyp", b"isom", struct.pack(">I", 0x200), b"isomiso2avc1mp41")
head = len(ftyp) + len(moov(0)) + 8
mp4 = ftyp + moov(head) + box(b"mdat", *samples)


def pdf():
    objects = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [4 0 R 5 0 R] /Count 2 >>",
               b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    for page in (1, 2):
        objects.append(b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 3 0 R >> >> /Contents %d 0 R >>" % (5 + page))
    for page in (1, 2):
        text = b"BT /F1 18 Tf 40 100 Td (Lecture notes, page %d) Tj ET" % page
        objects.append(b"<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text))
    out, offsets = bytearray(b"%PDF-1.4\n"), []
    for i, o in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (i, o)
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += b"".join(b"%010d 00000 n \n" % o for o in offsets)
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    return bytes(out)


os.makedirs(OUT, exist_ok=True)
with open(os.path.join(OUT, "lecture.mp4"), "wb") as f:
    f.write(mp4)
with open(os.path.join(OUT, "notes.pdf"), "wb") as f:
    f.write(pdf())
