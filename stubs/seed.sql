-- A small seed for the portal stand-in: one customer of each category and a second yard whose code has an
-- apostrophe, three B/Ls, three delivery orders and three containers. Values are in capitals: IblInfoMD tells
-- its answer lines apart by lower-case names.
INSERT INTO servcon.customers VALUES (101, 'HARBOUR CFS PVT LTD', '127.0.0.1'), (102, 'SWIFT CLEARING AGENTS', '127.0.0.1'),
  (103, 'ACME IMPORTS LTD', '127.0.0.1'), (104, 'EAST YARD LOGISTICS', '127.0.0.1'), (105, 'D''SOUZA YARD', '127.0.0.1');

USE icligmimp;
INSERT INTO cfsmast VALUES ('CFS01', 'HARBOUR CFS', 'cfs@harbour.example', 'DOCK ROAD', 'NHAVA SHEVA', '400707', '022-5550101', '022-5550102');
INSERT INTO chamast VALUES ('1234', 'SWIFT CLEARING AGENTS', 'desk@swift.example');
INSERT INTO custmast VALUES (7, 'IMP07', 'ops@acme.example');
INSERT INTO yardmast VALUES ('YD01', 'gate@eastyard.example'), ('D''SOUZA', 'gate@dsouza.example');

INSERT INTO vessel VALUES (1, 'V1001', 'VY22E', 'MSC ALTAIR', 'IGM2201', '2026-03-01', '2026-03-02', 'JNPT');
INSERT INTO cargo (keyid, parkeyid, mbl_no, dest_code, custkeyidcon, custkeyidnoti, custkeyidimp, vessel_no, voyage_no,
  imp_nm, cons_nm, line_no, itemtype, tot_pkg, pkg_type, gross_wt, marks, goods_desc, uno_code, imo_code, pship, pdest) VALUES
  (1, 1, 'MBL1001', 'CFS01', 7, 0, 7, 'V1001', 'VY22E', 'ACME IMPORTS LTD', 'SUNRISE TRADERS', 12, 'OT', 40, 'CTN', 1250.500,
   'AC/12/1-40', 'COTTON YARN', 'ZZZZZ', 'ZZZ', 'CNSHA', 'INNSA'),
  (2, 1, 'MBL1002', 'CFS01', 0, 0, 7, 'V1001', 'VY22E', 'ACME IMPORTS LTD', 'ACME IMPORTS LTD', 13, 'OT', 8, 'PLT', 3100.000,
   'AC/13', 'STEEL FITTINGS', '1993', '3', 'SGSIN', 'INNSA'),
  (3, 1, 'MBL1003', 'CFS02', 0, 0, 0, 'V1001', 'VY22E', 'NORTH FOODS', 'NORTH FOODS', 14, 'OT', 200, 'BAG', 5000.000,
   'NF', 'RICE', 'ZZZZZ', 'ZZZ', 'THBKK', 'INNSA');
INSERT INTO doport_det VALUES (1, 1, 'MBL1001', '1234', 'YD01', 'CFS01', 'DO501', '2026-03-05'),
  (2, 2, 'MBL1002', '1234', 'YD01', 'CFS01', 'DO502', '2026-03-06'), (3, 3, 'MBL1003', '5678', 'D''SOUZA', 'CFS02', 'DO503', '2026-03-07');
INSERT INTO containe (keyid, parkeyid, vessel_no, voyage_no, igm_rtn, igm_dt, cont_no, seal_no, tot_pkg, cont_wt, contwtkg,
  line_no, iso_code, cont_statu) VALUES
  (1, 1, 'V1001', 'VY22E', 'IGM2201', '2026-03-01', 'TGHU1234567', 'SL7781', 25, 800.000, 800000, 12, '22G1', 'FCL'),
  (2, 1, 'V1001', 'VY22E', 'IGM2201', '2026-03-01', 'MSKU7654321', 'SL7782', 15, 450.500, 450500, 12, '22G1', 'FCL'),
  (3, 2, 'V1001', 'VY22E', 'IGM2201', '2026-03-01', 'CAIU1112223', 'SL7790', 8, 3100.000, 3100000, 13, '45G1', 'LCL');
