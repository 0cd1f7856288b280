-- Schema of the portal stand-in (stubs/Portal.java): the customers' database icligmimp, with the tables
-- and columns that the app's SQL names, and the portal's own data (servcon). Loaded by stubs/start.sh.
CREATE DATABASE icligmimp;
CREATE DATABASE servcon;
CREATE USER portal@'%' IDENTIFIED BY 'portal';
GRANT ALL ON icligmimp.* TO portal@'%';
GRANT ALL ON servcon.* TO portal@'%';

CREATE TABLE servcon.customers (cusid INT PRIMARY KEY, company VARCHAR(100), clip VARCHAR(64));
CREATE TABLE servcon.mobusers (keyid INT AUTO_INCREMENT PRIMARY KEY, mobile VARCHAR(20) UNIQUE,
  name VARCHAR(100), desig VARCHAR(100), depart VARCHAR(100));

USE icligmimp;
CREATE TABLE vessel (keyid INT PRIMARY KEY, vessel_no VARCHAR(20), voyage_no VARCHAR(20), vessel_nm VARCHAR(60),
  igm_rtn VARCHAR(20), igm_dt DATE, arr_dt DATE, terminal VARCHAR(30));
CREATE TABLE cargo (keyid INT PRIMARY KEY, parkeyid INT, mbl_no VARCHAR(30), dest_code VARCHAR(20),
  custkeyidcon INT, custkeyidnoti INT, custkeyidimp INT, vessel_no VARCHAR(20), voyage_no VARCHAR(20),
  imp_nm VARCHAR(100), imp_add1 VARCHAR(100), imp_add2 VARCHAR(100), imp_add3 VARCHAR(100),
  cons_nm VARCHAR(100), cons_add1 VARCHAR(100), cons_add2 VARCHAR(100), cons_add3 VARCHAR(100),
  cargonatur VARCHAR(10), line_no INT, itemtype VARCHAR(10), cargomovem VARCHAR(10), tot_pkg INT,
  pkg_type VARCHAR(10), gross_wt DECIMAL(12,3), marks VARCHAR(200), goods_desc VARCHAR(300),
  uno_code VARCHAR(10), imo_code VARCHAR(10), pship VARCHAR(10), pdest VARCHAR(10), uqc VARCHAR(10));
CREATE TABLE doport_det (keyid INT PRIMARY KEY, parkeyid INT, bl_no VARCHAR(30), chacode VARCHAR(20),
  yard_id VARCHAR(20), docode VARCHAR(20), do_no VARCHAR(20), do_dt DATE);
CREATE TABLE containe (keyid INT PRIMARY KEY, parkeyid INT, vessel_no VARCHAR(20), voyage_no VARCHAR(20),
  igm_rtn VARCHAR(20), igm_dt DATE, cont_no VARCHAR(15), seal_no VARCHAR(20), tot_pkg INT, cont_wt DECIMAL(12,3),
  contwtkg DECIMAL(12,3), line_no INT, itmtyp VARCHAR(10), iso_code VARCHAR(10), ctyp VARCHAR(10),
  cust_hs_cd VARCHAR(12), cust_imo VARCHAR(10), cont_statu VARCHAR(5), contagent VARCHAR(60));
CREATE TABLE cfsmast (cfs_code VARCHAR(20) PRIMARY KEY, cfs_name VARCHAR(100), email VARCHAR(100),
  address VARCHAR(200), city VARCHAR(60), pin VARCHAR(10), tel VARCHAR(20), fax VARCHAR(20));
CREATE TABLE chamast (cha_no VARCHAR(20) PRIMARY KEY, cha_name VARCHAR(100), email VARCHAR(100));
CREATE TABLE custmast (keyid INT PRIMARY KEY, cust_id VARCHAR(20), email VARCHAR(100));
CREATE TABLE yardmast (yard_id VARCHAR(20) PRIMARY KEY, email VARCHAR(100));
