-- Transfer example, loaded after example.sql: student 100000002 brings courses from City Community
-- College (US / CITYCC / CCC). The transfer tables articulate them into EXAMPLE's own courses, and two
-- queued requests for AUDIT1 use them: an audit with transfer (evalsw A) and an evaluation only (evalsw E).

-- Com key TRANSFER, named by the requests' detail rows. Transfer itself is switched on per request by
-- job_queue_detail.evalsw (A or H = articulate, then audit; C or E = articulate only; blank = audit only),
-- which overrides any evalrun row. These rows set how the evaluation runs: evalsave Y = save the
-- evaluation groups (N = articulate without saving), gcatlyt = the year-term of the home institution's
-- mastref row to use (default 9999).
insert into com_table (instidq, instid, instcd, comkey, comfield, comvalue) values
	('US', 'EXAMPLE', 'ESC', 'TRANSFER', 'evalsave', 'Y'),
	('US', 'EXAMPLE', 'ESC', 'TRANSFER', 'gcatlyt', '201910');

-- Master reference rows (mastref): one for the home institution itself (the target of articulation)
-- and one for each sending institution, both under EXAMPLE/ESC from 199010 on. actc S = semester credit.
-- The grade rows (mastref_seg, ltype G) turn a sending grade into a universal grade (i2uflg Y) and a
-- universal grade into a home grade (u2iflg Y); addcr Y = earn the registered credit.
insert into mastref (instidq, instid, instcd, source_id, source_cd, mrfyt, iname, actc, deptbgn, deptend, crsbgn, crsend) values
	('US', 'EXAMPLE', 'ESC', 'EXAMPLE', 'ESC', '199010', 'EXAMPLE STATE COLLEGE', 'S', 0, 0, 0, 0),
	('US', 'EXAMPLE', 'ESC', 'CITYCC', 'CCC', '199010', 'CITY COMMUNITY COLLEGE', 'S', 0, 0, 0, 0);
insert into mastref_seg (instidq, instid, instcd, source_id, source_cd, mrfyt, ltype, i2uflg, u2iflg, grade, ugrade, addcr, addct, gpacal, gpapt)
	select 'US', 'EXAMPLE', 'ESC', v.* from (values
		('CITYCC', 'CCC', '199010', 'G', 'Y', 'N', 'A', 'A', 'Y', '1', 'Y', 4),
		('CITYCC', 'CCC', '199010', 'G', 'Y', 'N', 'B', 'B', 'Y', '1', 'Y', 3),
		('CITYCC', 'CCC', '199010', 'G', 'Y', 'N', 'C', 'C', 'Y', '1', 'Y', 2),
		('CITYCC', 'CCC', '199010', 'G', 'Y', 'N', 'F', 'F', 'N', '0', 'Y', 0),
		('EXAMPLE', 'ESC', '199010', 'G', 'N', 'Y', 'A', 'A', 'Y', '1', 'Y', 4),
		('EXAMPLE', 'ESC', '199010', 'G', 'N', 'Y', 'B', 'B', 'Y', '1', 'Y', 3),
		('EXAMPLE', 'ESC', '199010', 'G', 'N', 'Y', 'C', 'C', 'Y', '1', 'Y', 2),
		('EXAMPLE', 'ESC', '199010', 'G', 'N', 'Y', 'F', 'F', 'N', '0', 'Y', 0)) v;

-- Transfer articulation table of CITYCC/CCC for EXAMPLE/ESC (blank dpmask = every program mask, from
-- 199010 on): each rule (tseg = its segment name, user_seq_no = its order) takes its source courses
-- (tca_source) and creates its target courses (tca_target); limct 0 = complete when every source course
-- is matched.
insert into tca_master (instidq, instid, instcd, source_id, source_cd, dpmask, fyt, iname) values
	('US', 'EXAMPLE', 'ESC', 'CITYCC', 'CCC', '', '199010', 'CITY COMMUNITY COLLEGE');
insert into tca_rule (instidq, instid, instcd, source_id, source_cd, dpmask, fyt, tseg, user_seq_no, limct) values
	('US', 'EXAMPLE', 'ESC', 'CITYCC', 'CCC', '', '199010', 'ENG', 1, 0),
	('US', 'EXAMPLE', 'ESC', 'CITYCC', 'CCC', '', '199010', 'MTH', 2, 0),
	('US', 'EXAMPLE', 'ESC', 'CITYCC', 'CCC', '', '199010', 'MTH', 3, 0),
	('US', 'EXAMPLE', 'ESC', 'CITYCC', 'CCC', '', '199010', 'MTH', 4, 0);
insert into tca_source (rule_seq_no, course, ctitle)
	select r.int_seq_no, v.course, v.ctitle from tca_rule r, (values
		(1, 'ENG111', 'ENGLISH COMPOSITION I'),
		(2, 'MTH151', 'COLLEGE ALGEBRA'),
		(3, 'MTH161', 'PRECALCULUS'),
		(4, 'MTH251', 'CALCULUS I')) v(seq, course, ctitle)
	where r.source_id = 'CITYCC' and r.user_seq_no = v.seq;
insert into tca_target (rule_seq_no, course, ctitle)
	select r.int_seq_no, v.course, v.ctitle from tca_rule r, (values
		(1, 'ENG101', 'COMPOSITION I'),
		(2, 'MAT110', 'COLLEGE ALGEBRA'),
		(3, 'MAT120', 'TRIGONOMETRY'),
		(4, 'MAT210', 'CALCULUS I')) v(seq, course, ctitle)
	where r.source_id = 'CITYCC' and r.user_seq_no = v.seq;

-- Student 100000002 in BAENG (catalog 201910): four courses from CITYCC (ART100 has no rule and stays
-- unarticulated), then ENG102 at EXAMPLE. With ENG102, the articulated ENG101 completes ENGCOMP; the
-- articulated MAT110 and MAT120 complete the first MATH subrequirement; MATH still needs MAT210 or MAT220.
insert into stu_master (instidq, instid, stuno) values ('US', 'EXAMPLE', '100000002');
insert into stu_demo (stu_mast_no, source_id, stuname)
	select int_seq_no, 'EXAMPLE', 'ROE, RICHARD' from stu_master where instid = 'EXAMPLE' and stuno = '100000002';
insert into stu_dprog (stu_mast_no, instcd, dprog, drcatlyt)
	select int_seq_no, 'ESC', 'BAENG', '201910' from stu_master where instid = 'EXAMPLE' and stuno = '100000002';
insert into stu_acadrec (stu_mast_no, cdpmask, source_id, source_cd, crs_yt, crs_num, crs_seq, ctitle, rcredit, grade)
	select m.int_seq_no, '', v.* from stu_master m, (values
		('CITYCC', 'CCC', '201820', 'ENG111', '001', 'ENGLISH COMPOSITION I', 3, 'A'),
		('CITYCC', 'CCC', '201820', 'MTH151', '001', 'COLLEGE ALGEBRA', 3, 'B'),
		('CITYCC', 'CCC', '201830', 'MTH161', '001', 'PRECALCULUS', 4, 'B'),
		('CITYCC', 'CCC', '201830', 'ART100', '001', 'ART APPRECIATION', 3, 'A'),
		('EXAMPLE', 'ESC', '201910', 'ENG102', '001', 'COMPOSITION II', 3, 'B')) v
	where m.instid = 'EXAMPLE' and m.stuno = '100000002';

-- The two requests, detail rows first. TRANSFER01 articulates, then audits (evalsw A); with revart R and
-- binstid/binstcd it also runs reference articulation: which CITYCC courses (as of bytaken 202010) would
-- count for what is still needed. TRANSFER02 only articulates (evalsw E). Both use com key TRANSFER.
insert into job_queue_detail (jobid, userid, instidq, instid, instcd, stuno, evalsw, comkey, revart, binstid, binstcd, bytaken) values
	('TRANSFER01', 'REGISTRAR', 'US', 'EXAMPLE', 'ESC', '100000002', 'A', 'TRANSFER', 'R', 'CITYCC', 'CCC', '202010'),
	('TRANSFER02', 'REGISTRAR', 'US', 'EXAMPLE', 'ESC', '100000002', 'E', 'TRANSFER', null, null, null, null);
insert into job_queue_list (jobid, userid, instidq, instid, instcd, log_level, report_type, priority, status, server_name) values
	('TRANSFER01', 'REGISTRAR', 'US', 'EXAMPLE', 'ESC', 'I', 'PDF', 1, 'N', 'AUDIT1'),
	('TRANSFER02', 'REGISTRAR', 'US', 'EXAMPLE', 'ESC', 'I', 'PDF', 2, 'N', 'AUDIT1');
