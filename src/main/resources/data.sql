INSERT INTO narrative_template (model_id, name)
SELECT 'researcher-template-1', 'Researcher narrative CV'
WHERE NOT EXISTS (SELECT 1 FROM narrative_template WHERE model_id = 'researcher-template-1');

INSERT INTO skill_category (name) SELECT 'Research methods'
WHERE NOT EXISTS (SELECT 1 FROM skill_category WHERE name = 'Research methods');

INSERT INTO skill (category_id, name) SELECT id, 'Statistics' FROM skill_category
WHERE name = 'Research methods' AND NOT EXISTS (SELECT 1 FROM skill WHERE name = 'Statistics');
